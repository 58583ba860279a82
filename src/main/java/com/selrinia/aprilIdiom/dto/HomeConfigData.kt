/*
 * Holds the home configuration's group id, which defaults to -1.
 */
package com.selrinia.aprilIdiom.dto

class HomeConfigData(
    var groupId: Int? = -1
)
