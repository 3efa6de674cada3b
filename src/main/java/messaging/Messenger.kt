/*
 * Aliases BinaryMessenger, so both names denote the same messenger type.
 */
package messaging

typealias Messenger = BinaryMessenger
