package model;

/**
 * One coupon of an order, filled from buy/order_info "tickets": id is the coupon's own id,
 * ticketId the user's ticket (ut_id) that buy/affirm_pay takes.
 */
public class Coupon {
    /**
     * All values stay the strings the server sent; nothing here parses the expiry, the amount or
     * the filter.
     */
    private String filter;
    private String expireTime;
    private String value;
    private String id;
    /**
     * Kept apart from id because buy/affirm_pay takes this value, not the coupon's own id.
     */
    private String ticketId;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
