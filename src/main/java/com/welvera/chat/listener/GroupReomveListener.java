/*
 * Abstract adapter that gives empty bodies to six of the eight GroupChangeListener callbacks, so a
 * subclass must still implement onUserRemoved and onGroupDestroy.
 */
package com.welvera.chat.listener;

public abstract class GroupReomveListener implements GroupChangeListener {

    /**
     * Invitations and applications are ignored by default; override only the ones a screen needs.
     */
    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {

    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
        // 如user_1拒绝user_3申请后，user_3会收到此回调
    }

    @Override
    public void onInvitationAccpted(String groupId, String invitee, String reason) {
        // 如：user_1邀请了user_2，user_2接受邀请后，user_1会收到此回调
    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {
        // 如：user_1邀请了user_2，user_2拒绝邀请后，user_1会收到此回调
    }

}
