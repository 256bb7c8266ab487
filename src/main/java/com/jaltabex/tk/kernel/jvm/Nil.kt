package com.jaltabex.tk.kernel.jvm

/**
 * Type of a result that carries no data: any JSON object parses into it.
 */
class Nil
