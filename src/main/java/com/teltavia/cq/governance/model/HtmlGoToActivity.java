package com.teltavia.cq.governance.model;

/**
 * What a page's pushToController call asks for: the screen name per platform ({"Android",
 * "iOS"}) and, for goToGovernance, the question to follow up (par.wenzhengId, par.title).
 * dataclass.PushToControllerDataClass has the same envelope but its par is the comment-reply
 * shape, so it is not reused here.
 */
public class HtmlGoToActivity {

    private String IOS;
    private String Android;
    private ParEntity par;


    public void setIOS(String IOS) {
        this.IOS = IOS;
    }

    public String getAndroid() {
        return Android;
    }

    public void setAndroid(String android) {
        Android = android;
    }

    public ParEntity getPar() {
        return par;
    }

    public void setPar(ParEntity par) {
        this.par = par;
    }

    public static class ParEntity {
        private String wenzhengId;
        private String title;

        public String getWenzhengId() {
            return wenzhengId;
        }

        public void setWenzhengId(String wenzhengId) {
            this.wenzhengId = wenzhengId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
