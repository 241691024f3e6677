/*
 * Holds a hot-comment result as plain mutable state: record and page counts, a message, a status
 * flag and a list of comment entries, each of which can carry one nested article record. Every
 * method only stores or returns one field, so nothing here validates values or checks the counts
 * against the list. Data is an inner class of the result and Article an inner class of Data, both
 * non-static, so building them directly needs an enclosing instance, as in result.new Data() and
 * then data.new Article(). Until set, int fields read 0, the boolean reads false and every
 * reference, the list included, reads null.
 */
package com.raltetix.news.zunyirb.newparam;

import java.util.List;

/**
 * 热门评论
 */
public class HotCommentResult {

    /**
     * Kept apart from Data; nothing here ties it to the list's size, so callers should not assume
     * getData().size() equals it.
     */
    private int RecordsetCount;
    /**
     * Page total as supplied; it is not derived from RecordsetCount, since this class holds no
     * page size to divide by.
     */
    private int AllPage;
    private String Message;
    private boolean Status;
    /**
     * The field and the nested type share the name Data; Java resolves it by context, so Data in
     * an expression means this list and in a type position means the inner class.
     */
    private List<Data> Data;

    public int getRecordsetCount() {
        return RecordsetCount;
    }

    public void setRecordsetCount(int recordsetCount) {
        RecordsetCount = recordsetCount;
    }

    public int getAllPage() {
        return AllPage;
    }

    public void setAllPage(int allPage) {
        AllPage = allPage;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Named with get rather than is, unlike isStatus in LatestCommentsResult and
     * OpenCommentsResult, so code written against those classes must call getStatus here.
     */
    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * result; null until setData is called.
     */
    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> data) {
        Data = data;
    }

    /**
     * Non-static inner class: each entry holds a hidden reference to its enclosing
     * HotCommentResult, so it can only be created from an existing result and keeps that result
     * reachable for as long as the entry is.
     */
    public class Data {

        private int Idx;
        private int UserIdx;
        private String Uid;
        private String Token;
        private int TypeValue;
        private int TypeIndex;
        private String ArticleTitle;
        private int ArticleType;
        private String UserName;
        private String Detail;
        private String Ip;
        private int FlowIdx;
        private int Value;
        /**
         * An int here, while OutParamComment keeps Expense as a double, so values copied across
         * lose any fractional part.
         */
        private int Expense;
        /**
         * Kept as text with no parsing or format check, so any sorting or date arithmetic must
         * parse it first.
         */
        private String PostDate;
        private int FloorIdx;
        /**
         * Named CommentCount here but CommentsCount in LayerComment, so values moved between the
         * two types must be mapped by hand.
         */
        private int CommentCount;
        private int ZambiaCount;
        private String HeadImg;//头像链接
        /**
         * Public, unlike every other field in these classes, so it can be read or replaced
         * directly without the accessor pair below; it stays null unless assigned.
         */
        public Article Article;

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            HeadImg = headImg;
        }

        public Article getArticle() {
            return Article;
        }

        public void setArticle(Article article) {
            Article = article;
        }

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            Idx = idx;
        }

        public int getUserIdx() {
            return UserIdx;
        }

        public void setUserIdx(int userIdx) {
            UserIdx = userIdx;
        }

        public String getUid() {
            return Uid;
        }

        public void setUid(String uid) {
            Uid = uid;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public int getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(int typeValue) {
            TypeValue = typeValue;
        }

        public int getTypeIndex() {
            return TypeIndex;
        }

        public void setTypeIndex(int typeIndex) {
            TypeIndex = typeIndex;
        }

        public String getArticleTitle() {
            return ArticleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            ArticleTitle = articleTitle;
        }

        public int getArticleType() {
            return ArticleType;
        }

        public void setArticleType(int articleType) {
            ArticleType = articleType;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public String getIp() {
            return Ip;
        }

        public void setIp(String ip) {
            Ip = ip;
        }

        public int getFlowIdx() {
            return FlowIdx;
        }

        public void setFlowIdx(int flowIdx) {
            FlowIdx = flowIdx;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            Value = value;
        }

        public int getExpense() {
            return Expense;
        }

        public void setExpense(int expense) {
            Expense = expense;
        }

        public String getPostDate() {
            return PostDate;
        }

        public void setPostDate(String postDate) {
            PostDate = postDate;
        }

        public int getFloorIdx() {
            return FloorIdx;
        }

        public void setFloorIdx(int floorIdx) {
            FloorIdx = floorIdx;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int commentCount) {
            CommentCount = commentCount;
        }

        public int getZambiaCount() {
            return ZambiaCount;
        }

        public void setZambiaCount(int zambiaCount) {
            ZambiaCount = zambiaCount;
        }

        /**
         * Non-static inner class of Data, so an Article can only be made from a Data instance, and
         * through it also keeps the outer HotCommentResult reachable.
         */
        public class Article {

            private int Id;
            private String ImgSrc;
            private String Title;
            private String Description;
            private int Type;
            /**
             * Stored as plain text with no check that it forms a valid URL.
             */
            private String Url;
            private String Tag;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getImgSrc() {
                return ImgSrc;
            }

            public void setImgSrc(String imgSrc) {
                ImgSrc = imgSrc;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String description) {
                Description = description;
            }

            public int getType() {
                return Type;
            }

            public void setType(int type) {
                Type = type;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }

            public String getTag() {
                return Tag;
            }

            public void setTag(String tag) {
                Tag = tag;
            }
        }
    }
}
