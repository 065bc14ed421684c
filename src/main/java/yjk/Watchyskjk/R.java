package yjk.Watchyskjk;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static int icon = 0x7f07013d;
		public static int splash = 0x7f070272;
		public static int splash_for_android11 = 0x7f070273;
	}

	public static final class string {
		private string() {
		}

		public static int app_name = 0x7f0e0053;
		public static int dcloud_permission_read_phone_state_message = 0x7f0e0183;
		public static int dcloud_permission_write_external_storage_message = 0x7f0e0184;
	}

	public static final class style {
		private style() {
		}

		public static int DCloudActivityTheme = 0x7f0f00a5;
		public static int DCloudActivityWithSPlashTheme = 0x7f0f00a6;
		public static int DCloudSplashTheme = 0x7f0f00a7;
		public static int DCloudTranslucentTheme = 0x7f0f00aa;
	}
}
