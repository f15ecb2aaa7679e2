/*
 * Stand-in for a runtime-permission helper that no registry serves: one permission and whether
 * it is granted.
 */
package app.permission.core.base.bean

class Permission(val permissionName: String, val granted: Boolean)
