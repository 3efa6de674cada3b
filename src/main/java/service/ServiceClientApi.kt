/*
 * Holds the identifier, possibly null, that prefixes remote failure messages.
 */
package service

class ServiceClientApi(@JvmField val identifier: String?)
