/*
 * Supplies the barrier config table as JSON text. It is one object keyed by numeric strings. Each
 * entry has an integer "type" and may have a numeric "expire", the same two fields BarrierConfig
 * holds. Entries without "expire" simply omit the field.
 */
package com.jaltabex.tk.kernel.permission

internal val JSON_BARRIER_CONFIGS: String get() {
    return """{
  "2": {
    "type": 0,
    "expire": 60
  },
  "3": {
    "type": 0,
    "expire": 60
  },
  "5": {
    "type": 0
  },
  "6": {
    "type": 1
  },
  "15": {
    "type": 0
  },
  "16": {
    "type": 0
  },
  "19": {
    "type": 0
  },
  "20": {
    "type": 0
  },
  "21": {
    "type": 1
  },
  "22": {
    "type": 0
  },
  "23": {
    "type": 0
  },
  "24": {
    "type": 1
  },
  "25": {
    "type": 1
  },
  "26": {
    "type": 0
  },
  "27": {
    "type": 1
  },
  "28": {
    "type": 1
  },
  "29": {
    "type": 1
  },
  "30": {
    "type": 1
  },
  "31": {
    "type": 1,
    "expire": 15
  },
  "32": {
    "type": 1,
    "expire": 15
  },
  "33": {
    "type": 0,
    "expire": 5
  },
  "34": {
    "type": 0,
    "expire": 5
  },
  "35": {
    "type": 0,
    "expire": 5
  },
  "40": {
    "type": 0  
  },
  "41": {
    "type": 2
  },
  "42": {
    "type": 2
  }      
}        """
}
