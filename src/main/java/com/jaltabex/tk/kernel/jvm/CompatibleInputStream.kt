package com.jaltabex.tk.kernel.jvm

import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

/**
 * Resolves the "local class incompatible" error by ignoring the
 * "serialVersionUID mismatched" error.
 */
internal class CompatibleInputStream(input: InputStream?) : ObjectInputStream(input) {

  @Throws(IOException::class, ClassNotFoundException::class)
  public override fun readClassDescriptor(): ObjectStreamClass {
    var resultClassDescriptor = super.readClassDescriptor() // initially streams descriptor
    // Class.forName throws ClassNotFoundException when the class named in the stream is not
    // present locally.
    val localClass = Class.forName(resultClassDescriptor.name)
    val localClassDescriptor = ObjectStreamClass.lookup(localClass)
    if (localClassDescriptor != null) { // only if class implements serializable
      val localSUID = localClassDescriptor.serialVersionUID
      val streamSUID = resultClassDescriptor.serialVersionUID
      // On a mismatch the local descriptor replaces the stream's, so the stream's field data is
      // read against the local class's fields.
      if (streamSUID != localSUID) { // check for serialVersionUID mismatch.
        resultClassDescriptor = localClassDescriptor // Use local class descriptor for deserialization
      }
    }
    return resultClassDescriptor
  }
}
