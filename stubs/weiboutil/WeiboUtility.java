// Stand-in for the Sina Weibo SDK's utils.Utility (renamed weiboutil.WeiboUtility): a fresh id for
// a shared object.
package weiboutil;

import java.util.UUID;

public final class WeiboUtility {

    private WeiboUtility() {
    }

    public static String generateGuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
