/*
 * Adds no members of its own and only marks a ProviderBase subtype.
 */
package com.vallavel.alliance.sys.providers.interfaces

interface IRNViewProvider: ProviderBase {

}
