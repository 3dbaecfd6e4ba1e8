// Stand-in for AutoConfig's ConfigData: marks a class as a config that AutoConfig can hold.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
