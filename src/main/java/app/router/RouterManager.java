/*
 * Process-wide holder for the Router and the PageRouter it builds. init must run before
 * getService, which returns null until then; the nested Holder class creates the single instance
 * the first time INSTANCE is read.
 */
package app.router;

import com.obvimex.librouter.Router;

public class RouterManager {
    public PageRouter service;
    public Router router;


    public void init(Router router) {
        this.router = router;
        service = this.router.create(PageRouter.class);
    }

    public static PageRouter getService() {
        return Holder.INSTANCE.service;
    }

    public static RouterManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final RouterManager INSTANCE = new RouterManager();
    }

    private RouterManager() {
    }
}
