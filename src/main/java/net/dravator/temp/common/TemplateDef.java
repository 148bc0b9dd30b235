package net.dravator.temp.common;

/** Marks the class that maps module types to their pages. */
public interface TemplateDef {
}
