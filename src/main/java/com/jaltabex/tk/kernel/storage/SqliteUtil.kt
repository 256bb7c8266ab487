/*
 * Derives a table name by mapping each dot to "_" and each slash to "__", so "a.b/c" becomes
 * "a_b__c".
 */
package com.jaltabex.tk.kernel.storage

internal fun sqlite_safe_tablename(name: String): String {
    return name.replace(".", "_").replace("/", "__")
}
