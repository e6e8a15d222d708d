package com.stream;

/**
 * Stand-in for the player SDK's DDNS parser: only its type is used.
 */
public class XmddnsParser {
}
