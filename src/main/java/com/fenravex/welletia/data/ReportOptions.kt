/*
 * Pairs a numeric id with its description text, both mutable.
 */
package com.fenravex.welletia.data

data class ReportOptions(var id: Int, var description: String)
