/*
 * Registers six enchantments under the "prospectoroverhaul" namespace through a deferred register.
 * Each entry pairs a registry name with a constructor reference used as a supplier, so each
 * enchantment class needs a no-argument constructor. Each object is built when the enchantment
 * registry event runs and is reached afterwards through its RegistryObject. None of these entries
 * reads a block or item handle, so nothing here depends on the order of the other registers.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.enchantment.BoneCrackingEnchantment;
import com.zalvano.prospectoroverhaul.enchantment.ExcavationEnchantment;
import com.zalvano.prospectoroverhaul.enchantment.JudgementEnchantment;
import com.zalvano.prospectoroverhaul.enchantment.LightweightEnchantment;
import com.zalvano.prospectoroverhaul.enchantment.ProsperityEnchantment;
import com.zalvano.prospectoroverhaul.enchantment.ShatteringEnchantment;

import net.minecraft.enchantment.Enchantment;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEnchantments {
    /**
     * As with the block and item registers, no enchantment exists until this register is added to
     * the mod event bus, and a get() before that event throws.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
        DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "prospectoroverhaul");

    public static final RegistryObject<Enchantment> EXCAVATION =
        ENCHANTMENTS.register("excavation", ExcavationEnchantment::new);

    public static final RegistryObject<Enchantment> PROSPERITY =
        ENCHANTMENTS.register("prosperity", ProsperityEnchantment::new);

    public static final RegistryObject<Enchantment> LIGHTWEIGHT =
        ENCHANTMENTS.register("lightweight", LightweightEnchantment::new);

    public static final RegistryObject<Enchantment> BONE_CRACKING =
        ENCHANTMENTS.register("bone_cracking", BoneCrackingEnchantment::new);

    public static final RegistryObject<Enchantment> SHATTERING =
        ENCHANTMENTS.register("shattering", ShatteringEnchantment::new);

    public static final RegistryObject<Enchantment> JUDGEMENT =
        ENCHANTMENTS.register("judgement", JudgementEnchantment::new);
}
