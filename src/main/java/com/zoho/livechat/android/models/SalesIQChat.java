package com.zoho.livechat.android.models;

/**
 * A chat as the app stores it. A chat that the server has not opened yet has the chid "temp_chid".
 */
public class SalesIQChat {
    private String chid;
    private String visitorid;
    private String convID;
    private String rchatid;
    private String attenderid;
    private String attenderName;
    private String deptid;
    private int status;
    private int unreadCount;
    private boolean triggeredChat;
    private boolean botAttender;
    private long waitingTimerStartTime;
    private long timerStartTime;
    private int timerEndTime;
    private int queuePosition;

    public SalesIQChat(String chid, String visitorid, String convID, int status) {
        this.chid = chid;
        this.visitorid = visitorid;
        this.convID = convID;
        this.status = status;
    }

    public String getChid() { return chid; }
    public void setChid(String chid) { this.chid = chid; }
    public String getVisitorid() { return visitorid; }
    public void setVisitorid(String visitorid) { this.visitorid = visitorid; }
    public String getConvID() { return convID; }
    public void setConvID(String convID) { this.convID = convID; }
    public String getRchatid() { return rchatid; }
    public void setRchatid(String rchatid) { this.rchatid = rchatid; }
    public String getAttenderid() { return attenderid; }
    public void setAttenderid(String attenderid) { this.attenderid = attenderid; }
    public String getAttenderName() { return attenderName; }
    public void setAttenderName(String attenderName) { this.attenderName = attenderName; }
    public String getDeptid() { return deptid; }
    public void setDeptid(String deptid) { this.deptid = deptid; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public boolean isTriggeredChat() { return triggeredChat; }
    public void setTriggeredChat(boolean triggeredChat) { this.triggeredChat = triggeredChat; }
    public boolean isBotAttender() { return botAttender; }
    public void setBotAttender(boolean botAttender) { this.botAttender = botAttender; }
    public long getWaitingTimerStartTime() { return waitingTimerStartTime; }
    public void setWaitingTimerStartTime(long time) { this.waitingTimerStartTime = time; }
    public long getTimerStartTime() { return timerStartTime; }
    public void setTimerStartTime(long time) { this.timerStartTime = time; }
    public int getTimerEndTime() { return timerEndTime; }
    public void setTimerEndTime(int time) { this.timerEndTime = time; }
    public int getQueuePosition() { return queuePosition; }
    public void setQueuePosition(int queuePosition) { this.queuePosition = queuePosition; }

    /** The queue is shown while the chat waits (status 7) with a place in the queue. */
    public boolean canShowQueue() {
        return status == 7 && queuePosition > 0;
    }
}
