/*
 * Empty common base type for model classes such as Item and Record.
 */
package com.lge.arenalg.model;

public abstract class Entity
{
}
