/*
 * Lists the push message kinds, pairing each wire code, which MessageBuilder uses as the JSON key,
 * with a readable description; only the code has a getter.
 */
package com.alravia.login;

public enum PushMessageType {
    BC("BC", "broadcast"), LI_REQ("LI_REQ", "login request"), LI_RES(
            "LI_RES", "login response"), HT_REQ("HT_REQ", "heartbeat request"), HT_RES(
            "HT_RES", "heartbeat response"), LO_REQ("LO_REQ", "logout request");

    private String code;
    private String description;

    private PushMessageType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }
}
