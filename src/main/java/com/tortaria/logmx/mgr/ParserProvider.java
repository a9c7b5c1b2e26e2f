package com.tortaria.logmx.mgr;

import com.tortaria.logmx.business.ParserSpec;

import java.util.List;

import unnamed.MergeInput;

/**
 * Provider for file parsers.
 */
public interface ParserProvider {

  /** Returns parser for given spec */
  MergeInput getParser(ParserSpec spec);

  /** List registered parsers */
  List<MergeInput> listParsers();

}
