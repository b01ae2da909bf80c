package data.model;

/**
 * Data payload of a push message. Gson fills the fields by their exact names.
 */
public class CloudDataObj {

    private UserNotification userNotification;

    public UserNotification getUserNotification() {
        return userNotification;
    }

    public static class UserNotification {
        private int notificId;
        private String senderName;
        private String text;

        public int getNotificId() {
            return notificId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getText() {
            return text;
        }
    }
}
