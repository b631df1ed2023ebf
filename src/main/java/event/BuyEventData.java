package event;

/**
 * Posted after a purchase: the subject and module of the bought course, and whether the other
 * course pages must reload too (a package).
 */
public class BuyEventData {

    private int subject;
    private int module;
    /**
     * True for a package: pages other than this subject and module must reload as well.
     */
    private boolean refreshOthers;

    public BuyEventData(int subject, int module, boolean refreshOthers) {
        this.subject = subject;
        this.module = module;
        this.refreshOthers = refreshOthers;
    }

    public int getSubject() {
        return subject;
    }

    public int getModule() {
        return module;
    }

    public boolean isRefreshOthers() {
        return refreshOthers;
    }
}
