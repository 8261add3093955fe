/*
 * Holds two string name constants shared across the protocol package.
 */
package fleet.kotlin.protocol

const val KOTLIN_JPS_NAME: String = "kotlin-jps-plugin-classpath"

const val KOTLIN_FOR_IDE_NAME: String = "kotlin-for-ide"
