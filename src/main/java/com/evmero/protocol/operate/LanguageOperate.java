/*
 * Converts between ELanguage values and the device's language byte codes, builds the set, query
 * and status commands, and parses the device's language replies. handle stores the
 * ILanguageDataListener, and handler turns each packet into a LanguageData carrying an operation
 * status and a language. queryLanguage, requestStatus, enableLanguage and disableLanguage each
 * call a BaseOperate method first and then send their own bytes; setLanguage only sends.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.profile.ProfileCommands;

public class LanguageOperate extends BaseOperate {


    /**
     * CHINA and CHINA_TRADITIONAL both encode as 0x01. Any language not listed, such as UNKONW,
     * encodes as 0xe6.
     */
    private byte languageToCode(ELanguage language) {
        switch (language) {
            case CHINA:
            case CHINA_TRADITIONAL:
                return (byte) 0x01;
            case ENGLISH:
                return (byte) 0x02;
            case JAPAN:
                return (byte) 0x03;
            case KOREA:
                return (byte) 0x04;
            case DEUTSCH:
                return (byte) 0x05;
            case RUSSIA:
                return (byte) 0x06;
            case SPANISH:
                return (byte) 0x07;
            case ITALIA:
                return (byte) 0x08;
            case FRENCH:
                return (byte) 0x09;
            case VIETNAM:
                return (byte) 0x0a;
            case PORTUGUESA:
                return (byte) 0x0b;
            // 0x0c is skipped in this map. buildSetLanguage writes it into byte 2 for
            // CHINA_TRADITIONAL.
            case THAI:
                return (byte) 0x0d;
            case POLISH:
                return (byte) 0x0e;
            case SWEDISH:
                return (byte) 0x0f;
            case TURKISH:
                return (byte) 0x10;
            case DUTCH:
                return (byte) 0x11;
            case CZECH:
                return (byte) 0x12;
            case ARABIC:
                return (byte) 0x13;
            case HUNGARY:
                return (byte) 0x14;
            case GREEK:
                return (byte) 0x15;
            case ROMANIAN:
                return (byte) 0x16;
            case SLOVAK:
                return (byte) 0x17;
            case INDONESIAN:
                return (byte) 0x18;
            case BRAZIL_PORTUGAL:
                return (byte) 0x19;
            case CROATIAN:
                return (byte) 0x1a;
            case LITHUANIAN:
                return (byte) 0x1b;
            case UKRAINE:
                return (byte) 0x1c;
            case HINDI:
                return (byte) 0x1d;
            case HEBREW:
                return (byte) 0x1e;
            case DANISH:
                return (byte) 0x1f;
            case PERSIAN:
                return (byte) 0x20;
            case FINNISH:
                return (byte) 0x21;
            case MALAY:
                return (byte) 0x22;
            // For example, FRENCH gives 0x09 and UNKONW gives 0xe6.
            default:
                return (byte) 0xe6;
        }
    }

    /**
     * This reverses languageToCode for 0x01 to 0x22, except that 0x01 gives CHINA and 0x0c gives
     * CHINA_TRADITIONAL, which languageToCode never produces. Any other code, including 0x00 and
     * 0xe6, gives ENGLISH.
     */
    private ELanguage codeToLanguage(byte code) {
        switch (code) {
            case 0x01:
                return ELanguage.CHINA;
            case 0x02:
                return ELanguage.ENGLISH;
            case 0x03:
                return ELanguage.JAPAN;
            case 0x04:
                return ELanguage.KOREA;
            case 0x05:
                return ELanguage.DEUTSCH;
            case 0x06:
                return ELanguage.RUSSIA;
            case 0x07:
                return ELanguage.SPANISH;
            case 0x08:
                return ELanguage.ITALIA;
            case 0x09:
                return ELanguage.FRENCH;
            case 0xa:
                return ELanguage.VIETNAM;
            case 0xb:
                return ELanguage.PORTUGUESA;
            // Only the extended byte of a 20-byte reply can carry 0x0c, so this is how traditional
            // Chinese is read back.
            case 0xc:
                return ELanguage.CHINA_TRADITIONAL;
            case 0xd:
                return ELanguage.THAI;
            case 0xe:
                return ELanguage.POLISH;
            case 0xf:
                return ELanguage.SWEDISH;
            case 0x10:
                return ELanguage.TURKISH;
            case 0x11:
                return ELanguage.DUTCH;
            case 0x12:
                return ELanguage.CZECH;
            case 0x13:
                return ELanguage.ARABIC;
            case 0x14:
                return ELanguage.HUNGARY;
            case 0x15:
                return ELanguage.GREEK;
            case 0x16:
                return ELanguage.ROMANIAN;
            case 0x17:
                return ELanguage.SLOVAK;
            case 0x18:
                return ELanguage.INDONESIAN;
            case 0x19:
                return ELanguage.BRAZIL_PORTUGAL;
            case 0x1a:
                return ELanguage.CROATIAN;
            case 0x1b:
                return ELanguage.LITHUANIAN;
            case 0x1c:
                return ELanguage.UKRAINE;
            case 0x1d:
                return ELanguage.HINDI;
            case 0x1e:
                return ELanguage.HEBREW;
            case 0x1f:
                return ELanguage.DANISH;
            case 0x20:
                return ELanguage.PERSIAN;
            case 0x21:
                return ELanguage.FINNISH;
            case 0x22:
                return ELanguage.MALAY;
            // An unknown code falls back to ENGLISH, not UNKONW.
            default:
                return ELanguage.ENGLISH;
        }
    }

    /**
     * Only bytes 0 and 1 are set; the other 18 stay zero.
     */
    private byte[] buildRequestCommand() {
        byte[] command = new byte[20];
        command[0] = (byte) 0xf1;
        command[1] = (byte) 0x80;
        return command;
    }

    /**
     * Always returns a LanguageData, never null, even for a short or unknown reply.
     */
    private LanguageData parseLanguageData(byte[] value) {

        LanguageData languageData = new LanguageData();
        // Under 3 bytes only the UNKNOW status is set, and the language is left at LanguageData's
        // own default.
        if (value.length < 3) {
            languageData.setStauts(EOprateStauts.UNKNOW);
            return languageData;
        }
        byte statusCode = value[1];
        byte languageCode = value[2];
        // Byte 4 is read only when the packet has more than 4 bytes. Otherwise it is taken as
        // 0x00, which means no extended code.
        byte extendedCode = value.length > 4 ? value[4] : 0x00;

        EOprateStauts stauts = EOprateStauts.UNKNOW;
        ELanguage language = ELanguage.UNKONW;

        // Only 0x00 and 0x01 map to fail and success; for example, 0x02 reports UNKNOW.
        if (statusCode == (byte) 0x00) {
            stauts = EOprateStauts.OPRATE_FAIL;
        } else if (statusCode == (byte) 0x01) {
            stauts = EOprateStauts.OPRATE_SUCCESS;
        } else {
            stauts = EOprateStauts.UNKNOW;
        }

        // Byte 2 uses the same 0x00/0x01 split that languageFlag writes: 0x00 gives CHINA, 0x01
        // gives ENGLISH, and anything else stays UNKONW.
        if (languageCode == (byte) 0x00) {
            language = ELanguage.CHINA;
        } else if (languageCode == (byte) 0x01) {
            language = ELanguage.ENGLISH;
        }

        languageData.setStauts(stauts);
        languageData.setLanguage(language);
        // The extended code overrides byte 2 only for packets of exactly 20 bytes. For example,
        // byte 2 = 0x01 with byte 4 = 0x03 gives JAPAN, while byte 4 = 0x00 keeps ENGLISH.
        if ((value.length == 20) && extendedCode != 0x00)
            languageData.setLanguage(codeToLanguage(extendedCode));
        return languageData;

    }

    /**
     * Both Chinese variants give 0x00 and every other language gives 0x01; buildSetLanguage puts
     * this flag in byte 4.
     */
    private byte languageFlag(ELanguage language) {
        if (language == ELanguage.CHINA_TRADITIONAL || language == ELanguage.CHINA) {
            return 0x00;
        } else {
            return 0x01;
        }
    }

    /**
     * A fixed five-byte prefix followed by 15 zero bytes.
     */
    private byte[] buildLanguageQuery() {
        byte[] command = new byte[20];
        command[0] = (byte) 0xff;
        command[1] = (byte) 0x55;
        command[2] = (byte) 0x01;
        command[3] = (byte) 0x73;
        command[4] = (byte) 0x40;
        return command;

    }

    /**
     * Bytes 1 and 2 carry the language code, and byte 3 stays zero. FRENCH gives f4 09 09 00 01.
     * CHINA_TRADITIONAL gives f4 01 0c 00 00, so byte 2 is what separates it from CHINA's f4 01 01
     * 00 00.
     */
    private byte[] buildSetLanguage(ELanguage lng) {
        byte[] command = new byte[20];
        command[0] = (byte) 0xf4;
        byte languageCode = languageToCode(lng);
        command[1] = languageCode;
        command[2] = languageCode;

        if (lng == ELanguage.CHINA_TRADITIONAL)
            command[2] = 12;

        command[4] = languageFlag(lng);
        return command;
    }


    /**
     * Set by handle on every packet. handler uses it without a null check, so packets must come in
     * through handle.
     */
    ILanguageDataListener listener;

    @Override
    public void handler(byte[] value) {
        LanguageData data = parseLanguageData(value);
        listener.onLanguageDataChange(data);
    }

    @Override
    public void setLanguage(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, ELanguage lngCode) {
        byte[] comm = buildSetLanguage(lngCode);
        super.send(comm, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void handle(byte[] value, IListener listener) {
        // The cast is unchecked: a listener of another type throws ClassCastException before any
        // parsing.
        this.listener = (ILanguageDataListener) listener;
        handler(value);
    }

    @Override
    public void queryLanguage(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        // The base query runs before the fixed query bytes are written.
        super.queryLanguage(bluetoothClient, mac, writeResponse);
        super.send(buildLanguageQuery(), bluetoothClient, mac, writeResponse);
    }

    @Override
    public void requestStatus(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        // The base class's disableLanguage runs before the 0xf1 0x80 status request is sent.
        super.disableLanguage(bluetoothClient, mac, writeResponse);
        super.send(buildRequestCommand(), bluetoothClient, mac, writeResponse);
    }

    @Override
    public void enableLanguage(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        // Base enable runs first, then the fixed LANGUAGE_ENABLE bytes from ProfileCommands are
        // sent.
        super.enableLanguage(bluetoothClient, mac, writeResponse);
        super.send(ProfileCommands.LANGUAGE_ENABLE, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void disableLanguage(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        // Base disable runs first, then the fixed LANGUAGE_DISABLE bytes are sent.
        super.disableLanguage(bluetoothClient, mac, writeResponse);
        super.send(ProfileCommands.LANGUAGE_DISABLE, bluetoothClient, mac, writeResponse);
    }


}
