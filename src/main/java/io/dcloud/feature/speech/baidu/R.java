package io.dcloud.feature.speech.baidu;

public final class R {
    private R() {} // 防止R 被实例化

    public static final class drawable {
        private drawable() {} // 防止drawable 被实例化
        public static int voice_dialog_voice_icon = 2131165892;
        public static int default_ptr_rotate = 2131165372;
        public static int browser_voice_dialog_content_bg = 2131165266;
    }

    public static final class id {
        private id() {} // 防止id 被实例化
        public static int voiceToTextAnimationLayout = 2131231163;
        public static int voiceToTextAnimationIV = 2131231162;
        public static int voiceDialogRootView = 2131231160;
        public static int voiceDialogTitle = 2131231161;
        public static int voiceDialogContent = 2131231159;
    }

    public static final class layout {
        private layout() {} // 防止layout 被实例化
        public static int speech_dialog = 2131427427;
    }

    public static final class string {
        private string() {} // 防止string 被实例化
        public static int dcloud_feature_speech_baidu_text_recognition = 2131624229;
        public static int dcloud_feature_speech_baidu_text_check_package_name = 2131624221;
        public static int dcloud_feature_speech_baidu_text_check_android_permission = 2131624218;
        public static int dcloud_feature_speech_baidu_text_check_appid_appkey = 2131624220;
        public static int dcloud_feature_speech_baidu_text_check_android_so = 2131624219;
        public static int dcloud_feature_speech_baidu_text_copy_permission_from_manifest = 2131624222;
        public static int dcloud_feature_speech_baidu_text_jni_fix_message = 2131624227;
        public static int dcloud_feature_speech_baidu_text_jni_dir = 2131624223;
        public static int dcloud_feature_speech_baidu_msg_res_check_done = 2131624205;
        public static int dcloud_feature_speech_baidu_sdk_fix_message_step = 2131624213;
        public static int dcloud_feature_speech_baidu_msg_res_file_loss = 2131624206;
        public static int dcloud_feature_speech_baidu_msg_res_file_loss_fix = 2131624207;
        public static int dcloud_feature_speech_baidu_msg_file_path_not_exist = 2131624198;
        public static int dcloud_feature_speech_baidu_msg_file_path_not_exist_fix = 2131624199;
        public static int dcloud_feature_speech_baidu_msg_asset_check_done = 2131624194;
        public static int dcloud_feature_speech_baidu_msg_asset_file_loss = 2131624195;
        public static int dcloud_feature_speech_baidu_msg_asset_file_loss_fix = 2131624196;
        public static int dcloud_feature_speech_baidu_msg_file_path_check_done = 2131624197;
        public static int dcloud_feature_speech_baidu_sb_text_error = 2131624209;
        public static int dcloud_feature_speech_baidu_text_jni_error_msg_one = 2131624224;
        public static int dcloud_feature_speech_baidu_text_jni_error_msg_two = 2131624226;
        public static int dcloud_feature_speech_baidu_text_jni_error_msg_three = 2131624225;
        public static int dcloud_feature_speech_baidu_sb_text_fix_method = 2131624210;
        public static int dcloud_feature_speech_baidu_text_secretkey_empty = 2131624230;
        public static int dcloud_feature_speech_baidu_text_appid_empty = 2131624214;
        public static int dcloud_feature_speech_baidu_text_appkey_empty = 2131624216;
        public static int dcloud_feature_speech_baidu_text_secretkey_fill = 2131624231;
        public static int dcloud_feature_speech_baidu_text_appid_fill = 2131624215;
        public static int dcloud_feature_speech_baidu_text_appkey_fill = 2131624217;
        public static int dcloud_feature_speech_baidu_sb_text_no_error_report = 2131624211;
        public static int dcloud_feature_speech_baidu_sb_text_success_no_error = 2131624212;
        public static int dcloud_feature_speech_baidu_sb_text_check_again = 2131624208;
        public static int dcloud_feature_speech_baidu_fixmessage_check_appid_appkey_again = 2131624193;
        public static int dcloud_feature_speech_baidu_text_loss_permission = 2131624228;
        public static int dcloud_feature_speech_baidu_msg_listening_now = 2131624200;
        public static int dcloud_feature_speech_baidu_msg_param_error_format = 2131624202;
        public static int dcloud_feature_speech_baidu_msg_param_error_format_fix = 2131624203;
        public static int dcloud_feature_speech_baidu_error_no_network = 2131624188;
        public static int dcloud_feature_speech_baidu_msg_param_error_format_fix_two = 2131624204;
        public static int dcloud_feature_speech_baidu_exception_distinguish = 2131624189;
        public static int dcloud_feature_speech_baidu_exception_distinguish_engine_idle = 2131624190;
        public static int dcloud_feature_speech_baidu_exception_long_voice_distinguish_done = 2131624191;
        public static int dcloud_feature_speech_baidu_exception_not_call_release = 2131624192;
        public static int dcloud_feature_speech_baidu_text_vertify_offline_bsg = 2131624232;
        public static int dcloud_feature_speech_baidu_text_vertify_out_audio = 2131624233;
        public static int dcloud_feature_speech_baidu_error_appkey_not_match = 2131624186;
        public static int dcloud_feature_speech_baidu_error_appkey_message_format = 2131624185;
        public static int dcloud_feature_speech_baidu_error_no_audio_voice_assistant_get = 2131624187;
    }
}
