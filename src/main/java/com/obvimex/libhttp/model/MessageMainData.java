/*
 * Pairs one MessageBean with a list of SuperRemindBean; both getters return the stored references,
 * null until set, and the list is not copied.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MessageMainData {

    private MessageBean messageDataBean;
    private List<SuperRemindBean> superRemindBean;

    public MessageBean getMessageDataBean() {
        return messageDataBean;
    }

    public void setMessageDataBean(MessageBean messageDataBean) {
        this.messageDataBean = messageDataBean;
    }

    public List<SuperRemindBean> getSuperRemindBean() {
        return superRemindBean;
    }

    public void setSuperRemindBean(List<SuperRemindBean> superRemindBean) {
        this.superRemindBean = superRemindBean;
    }
}
