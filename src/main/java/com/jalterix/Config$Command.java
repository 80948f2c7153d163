package com.jalterix;

/**
 * A piece of work handed to Config.foo, which runs it at once.
 */
interface Config$Command {
	void execute();
}
