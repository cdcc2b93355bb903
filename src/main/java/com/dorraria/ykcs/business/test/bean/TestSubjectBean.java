/*
 * Models a test subject as a three-level tree of subject, questions and answer options, and every
 * level can be passed through an Android Parcel. Each level writes its scalar fields in a fixed
 * order and then its child list with writeTypedList. Its Parcel constructor reads the same fields
 * in the same order and rebuilds the children with the child type's CREATOR. A parcel written by a
 * subject therefore cascades down through every question to every option. Reading it back rebuilds
 * the whole tree bottom-up.
 */
package com.dorraria.ykcs.business.test.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TestSubjectBean implements Parcelable {
    /**
     * The no-argument constructor leaves questionList null until setQuestionList is called; the
     * Parcel constructor is the only other way to build one.
     */
    public TestSubjectBean() {
    }

    public int id;
    public String languageId;
    public String questionBuss;
    /**
     * Declared as ArrayList because createTypedArrayList returns one and the setter accepts only
     * that type.
     */
    public ArrayList<QuestionListBean> questionList;

    /**
     * Fields are read in exactly the order writeToParcel writes them: the int id, languageId,
     * questionBuss, then the question list. Changing one method without the other shifts every
     * later value.
     */
    protected TestSubjectBean(Parcel in) {
        id = in.readInt();
        languageId = in.readString();
        questionBuss = in.readString();
        // Each question is rebuilt with QuestionListBean.CREATOR; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        questionList = in.createTypedArrayList(QuestionListBean.CREATOR);
    }

    public static final Creator<TestSubjectBean> CREATOR = new Creator<TestSubjectBean>() {
        @Override
        public TestSubjectBean createFromParcel(Parcel in) {
            return new TestSubjectBean(in);
        }

        @Override
        public TestSubjectBean[] newArray(int size) {
            return new TestSubjectBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getQuestionBuss() {
        return questionBuss;
    }

    public void setQuestionBuss(String questionBuss) {
        this.questionBuss = questionBuss;
    }

    /**
     * Returns the stored list itself, typed as List, so adding or removing questions through it
     * changes this bean.
     */
    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ArrayList<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(languageId);
        dest.writeString(questionBuss);
        // Writes a length prefix, then each question through its own writeToParcel, which in turn
        // writes that question's options.
        dest.writeTypedList(questionList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One question with its text fields, time value and option list. Its only constructor takes a
     * Parcel, so instances come from CREATOR.
     */
    public static class QuestionListBean implements Parcelable {

        public int id;
        public String questionContent;
        public String questionDirection;
        public String questionType;
        public String questionAnswer;
        public int questionTime;
        public String questionAnswerType;
        public ArrayList<OptionListBean> optionList;

        /**
         * The read order mirrors writeToParcel below: the int id, four strings, the int
         * questionTime, questionAnswerType, then the options.
         */
        protected QuestionListBean(Parcel in) {
            id = in.readInt();
            questionContent = in.readString();
            questionDirection = in.readString();
            questionType = in.readString();
            questionAnswer = in.readString();
            questionTime = in.readInt();
            questionAnswerType = in.readString();
            // Options are rebuilt one by one with OptionListBean.CREATOR, in the order they were
            // written.
            optionList = in.createTypedArrayList(OptionListBean.CREATOR);
        }

        public static final Creator<QuestionListBean> CREATOR = new Creator<QuestionListBean>() {
            @Override
            public QuestionListBean createFromParcel(Parcel in) {
                return new QuestionListBean(in);
            }

            @Override
            public QuestionListBean[] newArray(int size) {
                return new QuestionListBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getQuestionDirection() {
            return questionDirection;
        }

        public void setQuestionDirection(String questionDirection) {
            this.questionDirection = questionDirection;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getQuestionAnswer() {
            return questionAnswer;
        }

        public void setQuestionAnswer(String questionAnswer) {
            this.questionAnswer = questionAnswer;
        }

        public int getQuestionTime() {
            return questionTime;
        }

        public void setQuestionTime(int questionTime) {
            this.questionTime = questionTime;
        }

        public String getQuestionAnswerType() {
            return questionAnswerType;
        }

        public void setQuestionAnswerType(String questionAnswerType) {
            this.questionAnswerType = questionAnswerType;
        }

        public ArrayList<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(ArrayList<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with the Parcel constructor above: an int, four strings,
            // an int, a string, then the typed option list.
            dest.writeInt(id);
            dest.writeString(questionContent);
            dest.writeString(questionDirection);
            dest.writeString(questionType);
            dest.writeString(questionAnswer);
            dest.writeInt(questionTime);
            dest.writeString(questionAnswerType);
            dest.writeTypedList(optionList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One answer option. Its isCheck flag travels inside the parcel, so a selected option
         * stays selected after the tree is passed between components.
         */
        public static class OptionListBean implements Parcelable {

            public int id;
            public String optionContent;
            public boolean isCheck;

            protected OptionListBean(Parcel in) {
                id = in.readInt();
                optionContent = in.readString();
                // The flag is stored as a single byte, and any nonzero byte reads back as true;
                // writeToParcel writes 1 for true.
                isCheck = in.readByte() != 0;
            }

            public static final Creator<OptionListBean> CREATOR = new Creator<OptionListBean>() {
                @Override
                public OptionListBean createFromParcel(Parcel in) {
                    return new OptionListBean(in);
                }

                @Override
                public OptionListBean[] newArray(int size) {
                    return new OptionListBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOptionContent() {
                return optionContent;
            }

            public void setOptionContent(String optionContent) {
                this.optionContent = optionContent;
            }

            public boolean isCheck() {
                return isCheck;
            }

            /**
             * The boolean accessors follow bean naming, as isCheck() and setCheck(), even though
             * the field itself is also called isCheck.
             */
            public void setCheck(boolean check) {
                isCheck = check;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(optionContent);
                // true becomes byte 1 and false becomes byte 0, which matches the nonzero test in
                // the Parcel constructor.
                dest.writeByte((byte) (isCheck ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
