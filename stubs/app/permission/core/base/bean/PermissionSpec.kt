/*
 * Stand-in for a runtime-permission helper that no registry serves: the permissions one request
 * asks for.
 */
package app.permission.core.base.bean

class PermissionSpec private constructor(val names: Array<out String>) {
    companion object {
        @JvmStatic
        fun of(vararg names: String) = PermissionSpec(names)
    }
}
