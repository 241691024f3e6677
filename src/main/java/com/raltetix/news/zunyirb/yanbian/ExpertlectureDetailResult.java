/*
 * Read-only holders nested three deep, where only the innermost ItemsBean has fields. Each item
 * pairs a question with the asker's image, name and time, and an answer with the answerer's image,
 * name and time. The time fields are strings, so they arrive already formatted for display.
 */
package com.raltetix.news.zunyirb.yanbian;

/** An expert lecture with its questions and answers (QuestionAdapter shows the items). */
public class ExpertlectureDetailResult {
    public static class DataBean {
        public static class QuestionAnswerListBean {
            public static class ItemsBean {
                /**
                 * The asker's picture, which goes with RealName; AnswerImage and AnswerRealName
                 * describe the answerer in the same way.
                 */
                private String Image;
                private String RealName;
                private String CreateDateShow;
                private String Question;
                private String Answer;
                private String AnswerImage;
                private String AnswerRealName;
                /**
                 * The field is spelled AnserTimeShow, and its getter uses the same spelling.
                 */
                private String AnserTimeShow;

                public String getImage() {
                    return Image;
                }

                public String getRealName() {
                    return RealName;
                }

                public String getCreateDateShow() {
                    return CreateDateShow;
                }

                public String getQuestion() {
                    return Question;
                }

                public String getAnswer() {
                    return Answer;
                }

                public String getAnswerImage() {
                    return AnswerImage;
                }

                public String getAnswerRealName() {
                    return AnswerRealName;
                }

                public String getAnserTimeShow() {
                    return AnserTimeShow;
                }
            }
        }
    }
}
