/*
 * Pairs a nullable date string with a nullable message, both read-only.
 */
package com.ralterix.bc.calc.bean

class CheJianBean(val date: String?, val msg: String?)
