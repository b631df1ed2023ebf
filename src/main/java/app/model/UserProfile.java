/*
 * Private holder for a user's name, avatar, phone, email and address, reached only through its
 * accessors.
 */
package app.model;

public class UserProfile {
    private String name;
    private String avatar;
    private String phone;
    private String email;
    private String address;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Address can be set but has no getter, so nothing in this class reads it back.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
