// Working replacement for the maker's bean library: one question and answer of "General.PwdSafety".
package com.lib.bean;

public class PwdReset {
    private String CustomQuestion;
    private String QuestionAnswer;
    private int QuestionIndex;

    public void setCustomQuestion(String q) {
        CustomQuestion = q;
    }

    public void setQuestionAnswer(String a) {
        QuestionAnswer = a;
    }

    public void setQuestionIndex(int i) {
        QuestionIndex = i;
    }
}
