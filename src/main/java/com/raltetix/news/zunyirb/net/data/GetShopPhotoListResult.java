/*
 * Holds a shop photo list result in three nested levels. The outer object carries Message, Token,
 * Code and a Data object. Data carries RecordsetCount, AllPage and a list of ShopPhoto records,
 * and each ShopPhoto holds one photo's fields. All values pass through plain getters and setters
 * with no checks, and every object field and list is null until it is set.
 */
package com.raltetix.news.zunyirb.net.data;

import java.util.List;

/**
 * 获取商圈图片列表结果
 */

public class GetShopPhotoListResult {

    private String Message;
    /**
     * The field has the same name as its type, the inner class Data; Java keeps field names and
     * type names apart, so the declaration compiles.
     */
    private Data Data;
    private String Token;
    private int Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    /**
     * Data and ShopPhoto are non-static inner classes. A ShopPhoto therefore needs a Data
     * instance, which in turn needs a GetShopPhotoListResult instance.
     */
    public class Data {

        /**
         * RecordsetCount is public, unlike the other fields, so it can be read or written directly
         * as well as through its getter and setter.
         */
        public int RecordsetCount;
        private int AllPage;
        /**
         * This field shares the name Data with the enclosing class and the outer field. Inside
         * this class, Data used as an expression means this list.
         */
        private List<ShopPhoto> Data;

        public int getRecordsetCount() {
            return RecordsetCount;
        }

        public void setRecordsetCount(int RecordsetCount) {
            this.RecordsetCount = RecordsetCount;
        }

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int AllPage) {
            this.AllPage = AllPage;
        }

        public List<ShopPhoto> getData() {
            return Data;
        }

        public void setData(List<ShopPhoto> Data) {
            this.Data = Data;
        }

        public class ShopPhoto {

            private int Idx;
            private int Id;
            private String Image;
            private String PostDate;
            private int ViewCount;
            private String Detail;
            private int UserInfo_Idx;
            private int Classify_Idx;

            public int getIdx() {
                return Idx;
            }

            public void setIdx(int Idx) {
                this.Idx = Idx;
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getPostDate() {
                return PostDate;
            }

            public void setPostDate(String PostDate) {
                this.PostDate = PostDate;
            }

            public int getViewCount() {
                return ViewCount;
            }

            public void setViewCount(int ViewCount) {
                this.ViewCount = ViewCount;
            }

            public String getDetail() {
                return Detail;
            }

            public void setDetail(String Detail) {
                this.Detail = Detail;
            }

            public int getUserInfo_Idx() {
                return UserInfo_Idx;
            }

            public void setUserInfo_Idx(int UserInfo_Idx) {
                this.UserInfo_Idx = UserInfo_Idx;
            }

            public int getClassify_Idx() {
                return Classify_Idx;
            }

            public void setClassify_Idx(int Classify_Idx) {
                this.Classify_Idx = Classify_Idx;
            }
        }
    }

}
