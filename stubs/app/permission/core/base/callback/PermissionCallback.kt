/*
 * Stand-in for a runtime-permission helper that no registry serves: the outcome of a request.
 */
package app.permission.core.base.callback

import app.permission.core.base.bean.Permission

interface PermissionCallback {
    fun onAllPermissionOk(allPermissions: Array<Permission>)

    fun onPermissionDenied(deniedPermissions: Array<Permission>)
}
