/*
 * Package-private enum that declares no constants.
 */
package com.ixlevia.util.xmltools.gestalt;

enum SpellBookPageTypes {
}
