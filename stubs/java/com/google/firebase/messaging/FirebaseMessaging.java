// Stand-in for Firebase messaging, which no registry here serves: it keeps the topics this app
// instance is subscribed to, with no network.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /**
     * @return the subscribed topics, for whoever plays the push service's side
     */
    public Set<String> getTopics() {
        return topics;
    }
}
