/*
 * Groups item ids into reused, created, removed and recreated sets.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal data class AdapterReconciliation(
  val reusedIds: Set<Long>,
  val createdIds: Set<Long>,
  val removedIds: Set<Long>,
  val recreatedIds: Set<Long>,
)
