/*
 * Plain event payloads for the BLE layer. ResultEvent carries a success flag, a message, a numeric
 * code and an optional Coordinate position, and ReadyEvent is an empty marker. In the code shown,
 * the receiver posts ReadyEvent when the adapter reaches STATE_ON while an enable is pending, and
 * the PIN generator posts a failed ResultEvent when its key is bad.
 */
package cn.zaldarix.ble_control.event;

/**
 * 自定义BLE通讯时的事件
 */
public class BleEvents {


    /**
     * 结果事件
     */
    public static class ResultEvent {

        private boolean success;

        private String message;

        /**
         * Stays -1 only with the no-argument constructor; the two-argument constructor replaces it
         * with 1 or 0, and the three-argument one with the caller's value.
         */
        private int code = -1;

        /**
         * Null until setPosition is called; no constructor fills it.
         */
        private Coordinate position;

        public ResultEvent() {

            super();
        }

        /**
         * 默认的 在成功事件和消息
         */
        public ResultEvent(boolean success, String message) {

            super();
            this.success = success;
            this.message = message;

            if (this.success) {
                this.code = 1;
            } else {
                this.code = 0;
            }
        }

        /**
         * 可以设置状态码的
         */
        public ResultEvent(boolean success, String message, int code) {
            this.success = success;
            this.message = message;
            this.code = code;
        }

        public Coordinate getPosition() {
            return position;
        }

        public void setPosition(Coordinate position) {
            this.position = position;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }



    /**
     * 经纬度坐标 Coordinate
     */
    public static final class Coordinate {

        /**
         * Both coordinates start at -1 until set, so an unset Coordinate reads as (-1, -1).
         */
        private double longitude = -1;

        private double latitude = -1;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }

    public static class ReadyEvent {

    }
}
