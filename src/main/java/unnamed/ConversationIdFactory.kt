package unnamed

import java.util.UUID

/**
 * Makes the ids used for conversations, messages and requests: 32 lowercase hex characters from a
 * random UUID. A message still waiting for its server id gets a placeholder id instead, which
 * starts with [PLACEHOLDER_PREFIX] (the message table deletes rows by that prefix).
 */
object ConversationIdFactory {

    const val PLACEHOLDER_PREFIX = "placeholder_"

    /** A new random id, never empty. */
    @JvmStatic
    fun newId(): String = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic
    fun create(): String = newId()

    @JvmStatic
    fun generate(): String = newId()

    @JvmStatic
    fun generateId(): String = newId()

    @JvmStatic
    fun generateMID(): String = newId()

    @JvmStatic
    fun genConversationId(): String = newId()

    @JvmStatic
    fun genMessageId(): String = newId()

    /** A local id for a message whose server id has not arrived yet. */
    @JvmStatic
    fun newPlaceholderId(): String = PLACEHOLDER_PREFIX + newId()

    /** True for an empty id or a placeholder one: the message has no server id yet. */
    @JvmStatic
    fun isLocalId(id: String?): Boolean = id.isNullOrEmpty() || id.startsWith(PLACEHOLDER_PREFIX)

    @JvmStatic
    fun isEmpty(id: String?): Boolean = isLocalId(id)

    @JvmStatic
    fun isInvalid(id: String?): Boolean = isLocalId(id)

    @JvmStatic
    fun isGeneratedId(id: String?): Boolean = isLocalId(id)

    @JvmStatic
    fun isStreamMessageId(id: String?): Boolean = isLocalId(id)

    @JvmStatic
    fun isValidId(id: String?): Boolean = !isLocalId(id)
}
