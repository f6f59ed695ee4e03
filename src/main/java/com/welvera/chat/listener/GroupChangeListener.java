package com.welvera.chat.listener;

/**
 * Callbacks for group application, invitation, removal and disband events. Each method is named
 * for the event that triggers it on the receiving side.
 */
public interface GroupChangeListener {
    /**
     * 用户A发起加群申请后，用户B会收到此回调
     * 
     * @param groupId
     *            群ID
     * @param groupName
     *            群组名称
     * @param applyer
     *            申请人
     * @param reason
     *            申请原因
     */
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

    /**
     * 用户B同意A的加群申请后，用户A会收到此回调
     * 
     * @param groupId
     *            群ID
     * @param groupName
     *            群组名称
     * @param acceptor
     *            同意加群的人
     */
    public void onApplicationAccept(String groupId, String groupName, String acceptor);

    /**
     * 用户B拒绝群加入的申请后，用户A会收到此回调
     */
    public void onApplicationDeclined(String groupId, String groupName, String declineder, String reason);

    /**
     * 用户C邀请了用户a入群，用户a会收到此回调
     * 
     * @param groupId
     *            群ID
     * @param reason
     *            邀请原因
     */
    public void onInvitationReceived(String groupId, String groupName, String invitee, String reason);

    /**
     * 用户C邀请的a，a接受后，C会收到此回调
     * 
     * @param groupId
     * @param invitee
     *            a
     * @param reason
     */
    public void onInvitationAccpted(String groupId, String invitee, String reason);

    /**
     * 用户C邀请的a，a拒绝后，C会收到此回调
     * 
     * @param groupId
     * @param invitee
     *            a
     * @param reason
     */
    public void onInvitationDeclined(String groupId, String invitee, String reason);

    /**
     * 当前用户被管理员a移除出此群时，用户会收到此回调
     * 
     * @param groupId
     * @param groupName
     */
    public void onUserRemoved(String groupId, String groupName);

    /**
     * 群解散时，群成员b会收到此回调
     * 
     * @param groupId
     * @param groupName
     */
    public void onGroupDestroy(String groupId, String groupName);
}
