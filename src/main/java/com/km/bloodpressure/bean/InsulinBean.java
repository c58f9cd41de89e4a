/*
 * Holds the insulin-type catalogue reply: a result code and message plus a list of InsulinName
 * entries. Each entry nests its own sonList of InsulinTypeName children that share the same four
 * fields, so the data forms a two-level tree. Fields are public and are matched to JSON keys by
 * their exact names.
 */
package com.km.bloodpressure.bean;

import java.util.List;

/**
 * 胰岛素类型数据解实体类
 */
public class InsulinBean {
    public String ResultMessage;
    public int ResultCode;
    /**
     * The top level of the tree; null when the key is missing.
     */
    public List<InsulinName> Data;

    @Override
    public String toString() {
        // The label printed is "InsulinDB{", not this class's name, so search logs for that text.
        return "InsulinDB{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", Data=" + Data +
                '}';
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public List<InsulinName> getData() {
        return Data;
    }

    public class InsulinName {
        public int ID;
        public String IsLetName;
        public int ParentID;
        public int Dose;
        /**
         * The lowercase key sonList has to match the JSON exactly. Children are one level deep,
         * since InsulinTypeName has no list of its own.
         */
        public List<InsulinTypeName> sonList;

        public int getID() {
            return ID;
        }

        public String getIsLetName() {
            return IsLetName;
        }

        public int getParentID() {
            return ParentID;
        }

        public int getDose() {
            return Dose;
        }

        public List<InsulinTypeName> getSonList() {
            return sonList;
        }

        /**
         * Carries the same ID, name, ParentID and Dose fields as its parent. Its ParentID can be
         * checked against the enclosing InsulinName's ID.
         */
        public class InsulinTypeName {
            public int ID;
            public String IsLetName;
            public int ParentID;
            public int Dose;

            public int getID() {
                return ID;
            }

            public String getIsLetName() {
                return IsLetName;
            }

            public int getParentID() {
                return ParentID;
            }

            public int getDose() {
                return Dose;
            }

            @Override
            public String toString() {
                return "InsulinTypeName{" +
                        "ID=" + ID +
                        ", IsLetName='" + IsLetName + '\'' +
                        ", ParentID=" + ParentID +
                        ", Dose=" + Dose +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "InsulinName{" +
                    "ID=" + ID +
                    ", IsLetName='" + IsLetName + '\'' +
                    ", ParentID=" + ParentID +
                    ", Dose=" + Dose +
                    ", sonList=" + sonList +
                    '}';
        }
    }
}
