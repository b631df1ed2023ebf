// Stand-in for PermissionsDispatcher's permissions.dispatcher.PermissionRequest (not served):
// the request a rationale shows, carried on by proceed().
package permissions.dispatcher;

/**
 * Unlike the library's interface, there is no cancel().
 */
public interface PermissionRequest {
    void proceed();
}
