// Stand-in for the Bukkit API, not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A YAML file kept as its leaf values by dotted path ("messages.cant-execute-command"). */
public abstract class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	/** Stands for the options object: only copyDefaults is called on it. */
	public FileConfiguration options() {
		// Returns the configuration itself; Bukkit returns a separate FileConfigurationOptions
		// object.
		return this;
	}

	/** With true, the defaults count as keys of this file and are written by save. */
	public FileConfiguration copyDefaults(boolean copy) {
		copyDefaults = copy;
		return this;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	public void load(Reader reader) throws InvalidConfigurationException {
		values.clear();
		try {
			Object root = new Yaml().load(reader);
			if (root != null)
				flatten("", (Map<?, ?>) root);
		} catch (YAMLException | ClassCastException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	private void flatten(String prefix, Map<?, ?> map) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			String path = prefix + entry.getKey();
			if (entry.getValue() instanceof Map)
				flatten(path + ".", (Map<?, ?>) entry.getValue());
			else
				values.put(path, entry.getValue());
		}
	}

	private Map<String, Object> allValues() {
		Map<String, Object> all = new LinkedHashMap<>();
		if (copyDefaults && defaults != null)
			all.putAll(defaults.values);
		all.putAll(values);
		return all;
	}

	/** The top-level keys, or with deep every section and value path. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (String path : allValues().keySet()) {
			String[] parts = path.split("\\.");
			String key = parts[0];
			keys.add(key);
			for (int i = 1; deep && i < parts.length; i++)
				keys.add(key += "." + parts[i]);
		}
		return keys;
	}

	public Object get(String path) {
		// Only leaf paths are stored, so a section path such as "messages" gives null or the
		// default's value, where Bukkit returns its ConfigurationSection.
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public void set(String path, Object value) {
		if (value == null)
			values.remove(path);
		else
			values.put(path, value);
	}

	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		Map<String, Object> root = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : allValues().entrySet()) {
			Map<String, Object> section = root;
			String[] parts = entry.getKey().split("\\.");
			for (int i = 0; i < parts.length - 1; i++)
				section = (Map<String, Object>) section.computeIfAbsent(parts[i], key -> new LinkedHashMap<>());
			section.put(parts[parts.length - 1], entry.getValue());
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Parent folders are not created here, unlike Bukkit's save, so a missing folder makes the
		// write throw.
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
	}
}
