/* Stand-in for the com.games37.h5gamessdk class of this name (no registry serves it); only the members this project calls. */
package com.games37.h5gamessdk.model;

/** The account the SDK has logged in, or null. */
public class UserInformation {
    private static final UserInformation INSTANCE = new UserInformation();
    private User mUser;

    public static UserInformation getInstance() {
        return INSTANCE;
    }

    public User getmUser() {
        return mUser;
    }

    public void setmUser(User user) {
        mUser = user;
    }

    public static class User {
        private final String uid;
        private final String login_account;

        public User(String uid, String login_account) {
            this.uid = uid;
            this.login_account = login_account;
        }

        public String getUid() {
            return uid;
        }

        public String getLogin_account() {
            return login_account;
        }
    }
}
