/*
 * Maps a sign-in response: the outer class exposes a session id and a DataInfo holding the sign
 * flag plus the sign points, the consecutive-day count and the consecutive-sign points. Setters on
 * both levels let callers replace values after parsing.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserSignDataClass extends DataClass
{
    /**
     * Declared as an inner, non-static class, so outside code must create it through an enclosing
     * instance, as outer.new DataInfo().
     */
    public class DataInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * A real boolean, unlike the string fields below, so a missing JSON value leaves it false.
         */
        @Expose
        private boolean sign;                //签到
        @Expose
        private String signPoint;            //签到赚取积分
        /**
         * The day count is kept as a string, so the caller must parse it explicitly before doing
         * arithmetic.
         */
        @Expose
        private String signContinuousDays;   //签到连续天数
        @Expose
        private String signContinuousPoint;  //连续签到赚取积分

        public String getSignContinuousDays()
        {
            return signContinuousDays;
        }

        public String getSignContinuousPoint()
        {
            return signContinuousPoint;
        }

        public String getSignPoint()
        {
            return signPoint;
        }

        public boolean isSign()
        {
            return sign;
        }

        public void setSign(boolean sign)
        {
            this.sign = sign;
        }

        public void setSignContinuousDays(String signContinuousDays)
        {
            this.signContinuousDays = signContinuousDays;
        }

        public void setSignContinuousPoint(String signContinuousPoint)
        {
            this.signContinuousPoint = signContinuousPoint;
        }

        public void setSignPoint(String signPoint)
        {
            this.signPoint = signPoint;
        }

        @Override
        public String toString()
        {
            StringBuilder sbInfo = new StringBuilder();
            sbInfo.append("DataInfo{");
            sbInfo.append("sign=").append(sign).append(",");
            sbInfo.append("signPoint='").append(signPoint).append("',");
            sbInfo.append("signContinuousDays=").append(signContinuousDays).append("',");
            sbInfo.append("signContinuousPoint=").append(signContinuousPoint);
            sbInfo.append("}");

            // The returned text quotes the three string fields and prints sign bare, e.g.
            // DataInfo{sign=true, signPoint='5', ...}.
            return "DataInfo{" +
                    "sign=" + sign +
                    ", signPoint='" + signPoint + '\'' +
                    ", signContinuousDays='" + signContinuousDays + '\'' +
                    ", signContinuousPoint='" + signContinuousPoint + '\'' +
                    '}';
        }
    }

    @Expose
    private DataInfo data;

    @Expose
    private String sessionId;

    public DataInfo getData()
    {
        return data;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setData(DataInfo data)
    {
        this.data = data;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
}
