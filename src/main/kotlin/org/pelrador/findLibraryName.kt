package org.pelrador

/**
 * The name JNA loads for a component: the system property
 * `uniffi.component.<componentName>.libraryOverride` when set, else the component name itself.
 */
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return componentName
}
