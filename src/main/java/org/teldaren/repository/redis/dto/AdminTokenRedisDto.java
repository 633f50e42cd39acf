package org.teldaren.repository.redis.dto;

import java.io.Serializable;

/**
 * Class to store the admin token-userId mapping in the cache
 */
public class AdminTokenRedisDto implements Serializable {

    /**
     * Unique Id of the user
     */
    private String adminUser;

    /**
     * Password of the admin user
     */
    private String password;

    /**
     * The JSON value serializer writes and rebuilds this object through these getters and setters,
     * so renaming one changes the stored field name.
     */
    public String getAdminUser() {
        return this.adminUser;
    }

    public String getPassword() {
        return this.password;
    }

    public void setAdminUser(final String adminUser) {
        this.adminUser = adminUser;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String toString() {
        return "AdminTokenRedisDto(adminUser=" + this.getAdminUser() + ", password=" + this.getPassword() + ")";
    }
}
