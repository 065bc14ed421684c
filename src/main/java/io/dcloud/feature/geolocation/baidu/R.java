package io.dcloud.feature.geolocation.baidu;

public final class R {
    private R() {} // 防止R 被实例化

    public static final class string {
        private string() {} // 防止string 被实例化
        public static int dcloud_feature_geolocation_baidu_exception_location_error = 2131624148;
    }
}
