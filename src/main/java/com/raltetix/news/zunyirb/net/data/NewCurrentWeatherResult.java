/*
 * Holds a current weather result: Message, Token, a code and a WeatherInfo object with a high
 * temperature, a low temperature and a type, all three kept as strings. Every value is stored and
 * returned as given, with no conversion.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * 获取当前天气结果
 */

public class NewCurrentWeatherResult {

    private WeatherInfo Data;
    private String Message;
    private String Token;
    /**
     * Named in lower case, unlike the other fields, yet exposed through getCode and setCode like
     * them.
     */
    private int code;

    public WeatherInfo getData() {
        return Data;
    }

    public void setData(WeatherInfo Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * A non-static inner class, so each WeatherInfo needs an enclosing NewCurrentWeatherResult
     * instance.
     */
    public class WeatherInfo {

        /**
         * The temperatures are strings, so any numeric comparison requires the caller to parse
         * them first.
         */
        private String TempHigh;
        private String TempLow;
        private String Type;

        public String getTempHigh() {
            return TempHigh;
        }

        public void setTempHigh(String TempHigh) {
            this.TempHigh = TempHigh;
        }

        public String getTempLow() {
            return TempLow;
        }

        public void setTempLow(String TempLow) {
            this.TempLow = TempLow;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
