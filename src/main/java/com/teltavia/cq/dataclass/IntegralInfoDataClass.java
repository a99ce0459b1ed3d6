/*
 * Maps a Gson-parsed points and level response: the outer class exposes one data object, and its
 * nested DataInfo carries current points, a small icon, the sign flag, the level and next-level
 * figures, all as strings. Values pass through unchanged, so callers must parse numbers such as
 * currentPoint themselves.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IntegralInfoDataClass extends DataClass
{
    @Expose
    private DataInfo data;

    /**
     * Static nested, so it can be created without an enclosing IntegralInfoDataClass instance.
     */
    public static class DataInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;

        @Expose
        private String currentPoint;
        @Expose
        private String iconSmall;
        /**
         * Kept as the raw string rather than a boolean, so any value the server sends is accepted
         * as is.
         */
        @Expose
        private String isSign;
        @Expose
        private String level;
        @Expose
        private String nextLevelPoint;
        @Expose
        private String nextLevelStr;

        public String getCurrentPoint()
        {
            return currentPoint;
        }

        public String getIconSmall()
        {
            return iconSmall;
        }

        public String getIsSign()
        {
            return isSign;
        }

        public String getLevel()
        {
            return level;
        }

        public String getNextLevelPoint()
        {
            return nextLevelPoint;
        }

        public String getNextLevelStr()
        {
            return nextLevelStr;
        }

        public void setCurrentPoint(String currentPoint)
        {
            this.currentPoint = currentPoint;
        }

        public void setIconSmall(String iconSmall)
        {
            this.iconSmall = iconSmall;
        }

        public void setIsSign(String isSign)
        {
            this.isSign = isSign;
        }

        public void setLevel(String level)
        {
            this.level = level;
        }

        public void setNextLevelPoint(String nextLevelPoint)
        {
            this.nextLevelPoint = nextLevelPoint;
        }

        public void setNextLevelStr(String nextLevelStr)
        {
            this.nextLevelStr = nextLevelStr;
        }

        @Override
        public String toString()
        {
            return "DataInfo{" +
                    "isSign='" + isSign + '\'' +
                    ", iconSmall='" + iconSmall + '\'' +
                    ", level='" + level + '\'' +
                    ", nextLevelPoint='" + nextLevelPoint + '\'' +
                    ", currentPoint='" + currentPoint + '\'' +
                    ", nextLevelStr='" + nextLevelStr + '\'' +
                    '}';
        }
    }

    /**
     * The class has no setter for data, so only deserialization fills it, and it stays null when
     * the response omits it.
     */
    public DataInfo getData()
    {
        return data;
    }
}
